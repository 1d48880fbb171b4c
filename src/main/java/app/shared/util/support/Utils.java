package app.shared.util.support;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import app.db.ChainNode;
import app.di.ActivityComponentBase;
import app.utils.ChainDataKt;

import java.util.Collections;
import java.util.List;

public final class Utils {
    /** The application that the context wraps, or null. */
    public static Application getApplication(Context context) {
        for (Context c = context; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Application) return (Application) c;
        }
        return null;
    }

    /** The activity's view-model factory, from its component; other view models from delegate. */
    public static c.n.f0.b_2 activityFactory(e.a.b.b_2 activity, c.n.f0.b_2 delegate) {
        return ((ActivityComponentBase) activity.e()).b().a(delegate);
    }

    public static String serializeNodes(List<ChainNode> nodes) {
        return ChainDataKt.toChainData(nodes);
    }

    public static List<ChainNode> parseNodes(String data) {
        return data == null ? Collections.emptyList() : ChainDataKt.toChainNodes(data);
    }
}
