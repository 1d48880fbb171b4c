/*
 * Turns a letter into its offset from 'a' or 'A', and returns null for anything that is not a
 * letter.
 */
package app.geo.grid

internal object MgrsLetters {
    internal fun letterIndex(c: Char): Int? {
        return when {
            !Character.isLetter(c) -> null // Return null for non-letters
            c >= 'a'               -> c - 'a'
            else                   -> c - 'A'
        }
    }
}
