/*
 * Lists TV parental-control values as integer bitmasks: cumulative rating levels whose mask
 * includes every lower level, single-bit forms of those levels, and masks for the FV, D, L, S and
 * V advisories, which all sit above the low byte. getHighestSelected maps a combined value back to
 * one cumulative level, and valueOfRating keeps only the low-byte rating bits.
 */
package com.callevo.commercialcommon.lib.net.pgws.domain.data;

public enum TvRating {
    /**
     * Each level adds the next bit to the one before it. For example, TVG is 7, binary 111,
     * covering the TVY, TVY7 and TVG bits 1, 2 and 4.
     */
    AllowNone( 0 ), TVY( 1 ), TVY7( 3 ), TVG( 7 ), TVPG( 15 ), TV14( 31 ), TVMA( 63 ), AllowAll( 255 ),
    /**
     * Each of these holds a single bit. AllowAll_BIT is 64, while the cumulative AllowAll is 255.
     */
    AllowNone_BIT( 0 ), TVY_BIT( 1 ), TVY7_BIT( 2 ), TVG_BIT( 4 ), TVPG_BIT( 8 ), TV14_BIT( 16 ), TVMA_BIT( 32 ), AllowAll_BIT( 64 ),
    ADVISORY_FV_ENABLE_TVY7( 256 ),
    ADVISORY_FV_DISABLE_TVY7( 0 ),
    ADVISORY_FV_TVY7( 256 ),
    ADVISORY_FV_ALL( 256 ),
    ADVISORY_D_ENABLE_TVPG( 8192 ),
    ADVISORY_D_ENABLE_TV14( 12288 ),
    ADVISORY_D_DISABLE_TVPG( 0 ),
    ADVISORY_D_DISABLE_TV14( 8192 ),
    ADVISORY_D_TVPG( 8192 ),
    ADVISORY_D_TV14( 4096 ),
    ADVISORY_D_ALL( 12288 ),
    ADVISORY_L_ENABLE_TVPG( 262144 ),
    ADVISORY_L_ENABLE_TV14( 393216 ),
    ADVISORY_L_ENABLE_TVMA( 458752 ),
    ADVISORY_L_DISABLE_TVPG( 0 ),
    ADVISORY_L_DISABLE_TV14( 262144 ),
    ADVISORY_L_DISABLE_TVMA( 393216 ),
    ADVISORY_L_TVPG( 262144 ),
    ADVISORY_L_TV14( 131072 ),
    ADVISORY_L_TVMA( 65536 ),
    ADVISORY_L_ALL( 458752 ),
    ADVISORY_S_ENABLE_TVPG( 4194304 ),
    ADVISORY_S_ENABLE_TV14( 6291456 ),
    ADVISORY_S_ENABLE_TVMA( 7340032 ),
    ADVISORY_S_DISABLE_TVPG( 0 ),
    ADVISORY_S_DISABLE_TV14( 4194304 ),
    ADVISORY_S_DISABLE_TVMA( 6291456 ),
    ADVISORY_S_TVPG( 4194304 ),
    ADVISORY_S_TV14( 2097152 ),
    ADVISORY_S_TVMA( 1048576 ),
    ADVISORY_S_ALL( 7340032 ),
    ADVISORY_V_ENABLE_TVPG( 67108864 ),
    ADVISORY_V_ENABLE_TV14( 100663296 ),
    ADVISORY_V_ENABLE_TVMA( 117440512 ),
    ADVISORY_V_DISABLE_TVPG( 0 ),
    ADVISORY_V_DISABLE_TV14( 67108864 ),
    ADVISORY_V_DISABLE_TVMA( 100663296 ),
    ADVISORY_V_TVPG( 67108864 ),
    ADVISORY_V_TV14( 33554432 ),
    ADVISORY_V_TVMA( 16777216 ),
    ADVISORY_V_ALL( 117440512 ),
    /**
     * ORs the five per-advisory ALL masks into one value. All of its bits lie at 256 or above, so
     * MASK clears it completely.
     */
    AllowAllAdvisories( ADVISORY_FV_ALL.value() | ADVISORY_D_ALL.value() | ADVISORY_L_ALL.value() |
                        ADVISORY_S_ALL.value() | ADVISORY_V_ALL.value() );

    private int TVRatings = 0;
    /**
     * Equal to 255, the low byte that holds the rating levels.
     */
    public static final int MASK = AllowAll.value();

    TvRating( int ratings ) {
        TVRatings = ratings;
    }

    /**
     * After masking, only an exact match with a cumulative level returns a constant. A mix such as
     * 5, the TVY and TVG bits without TVY7, matches nothing and returns null. The _BIT constants
     * are never returned, even when their values coincide.
     */
    public static TvRating getHighestSelected( int ratings ) {
        ratings = ratings & MASK;

        if( ratings == AllowNone.value() ) {
            return TvRating.AllowNone;
        }
        else if( ratings == TVY.value() ) {
            return TvRating.TVY;
        }
        else if( ratings == TVY7.value() ) {
            return TvRating.TVY7;
        }
        else if( ratings == TVG.value() ) {
            return TvRating.TVG;
        }
        else if( ratings == TVPG.value() ) {
            return TvRating.TVPG;
        }
        else if( ratings == TV14.value() ) {
            return TvRating.TV14;
        }
        else if( ratings == TVMA.value() ) {
            return TvRating.TVMA;
        }
        else if( ratings == AllowAll.value() ) {
            return TvRating.AllowAll;
        }

        return null;
    }

    public int value() {
        return TVRatings;
    }

    /**
     * Drops advisory bits. For example, 63 | 65536 gives 63.
     */
    public static int valueOfRating( int ratings ) {
        return ratings & MASK;
    }
}
