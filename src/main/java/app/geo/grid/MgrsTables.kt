package app.geo.grid

// MGRS lookup sets and helpers
internal object MgrsTables {
    // A row starts with the set of letters used for easting = { S, A, J }.
    // Sets of letters used for northing, chosen by zone parity = { FGHJKLMNPQRSTUVABCDE, ABCDEFGHJKLMNPQRSTUV }.
    val eastingLetterSets = arrayOf(
        arrayOf('S','T','U','V','W','X','Y','Z'),
        arrayOf('A','B','C','D','E','F','G','H'),
        arrayOf('J','K','L','M','N','P','Q','R')
    )

    /**
     * Indexed by zone % 2: odd zones use the set starting at A, even zones the set starting at F.
     * Each set covers 2,000,000 m of northing, so a letter fixes northing only within that span.
     */
    val northingLetterSets = arrayOf(
        arrayOf('F','G','H','J','K','L','M','N','P','Q','R','S','T','U','V','A','B','C','D','E'),
        arrayOf('A','B','C','D','E','F','G','H','J','K','L','M','N','P','Q','R','S','T','U','V')
    )

    // Latitude band letter to the candidate multiples of 2,000,000 m added to the northing.
    val pairsByLetter = mapOf(
        'C' to arrayOf(1,0),
        'D' to arrayOf(1,0),
        'E' to arrayOf(1),
        'F' to arrayOf(2,1),
        'G' to arrayOf(2),
        'H' to arrayOf(3,2),
        'J' to arrayOf(3),
        'K' to arrayOf(4,3),
        'L' to arrayOf(4),
        'M' to arrayOf(4,4),
        'N' to arrayOf(0),
        'P' to arrayOf(0),
        'Q' to arrayOf(0,1),
        'R' to arrayOf(1),
        'S' to arrayOf(1,2),
        'T' to arrayOf(2),
        'U' to arrayOf(2,3),
        'V' to arrayOf(3),
        'W' to arrayOf(3,4),
        'X' to arrayOf(3,4)
    )

    /**
     * MGRS row letters are assigned based on latitude bands. These bands are 8° in size (X is 12°),
     * starting from 80°S to 84°N, and assigned letters from C to X, excluding I and O.
     */
    internal fun getLatitudeBand(lat: Double): Char {
        // Bounds are tested in ascending order, so each band is the half-open range from the
        // previous bound; 0.0 gives N and -0.1 gives M.
        return when {
            // Written as !(lat < 84) so NaN also throws. -80 is accepted and 84 is rejected.
            lat < -80 || !(lat < 84) ->
                throw IllegalArgumentException("Latitude must be between -80 and 84: $lat")
            lat < -72 -> 'C'
            lat < -64 -> 'D'
            lat < -56 -> 'E'
            lat < -48 -> 'F'
            lat < -40 -> 'G'
            lat < -32 -> 'H'
            lat < -24 -> 'J'
            lat < -16 -> 'K'
            lat < -8  -> 'L'
            lat < 0   -> 'M'
            lat < 8   -> 'N'
            lat < 16  -> 'P'
            lat < 24  -> 'Q'
            lat < 32  -> 'R'
            lat < 40  -> 'S'
            lat < 48  -> 'T'
            lat < 56  -> 'U'
            lat < 64  -> 'V'
            lat < 72  -> 'W'
            else      -> 'X' // lat >= 72
        }
    }
}
