package com.ixdavo.zensania

import app.di.BaseApplication

/** The application: its component is created by [BaseApplication]. */
class ZensaniaApp : BaseApplication()
