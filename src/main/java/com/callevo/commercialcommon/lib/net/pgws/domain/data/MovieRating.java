package com.callevo.commercialcommon.lib.net.pgws.domain.data;

/**
 * Movie Rating values, bitwise values, and bitmask
 *
 */
public enum MovieRating {
    AllowNone(0),
    G(1),
    PG(3),
    PG13(7),
    R(15),
    NC17(31),
    X(63),
    AllowAll(255),

    AllowNone_BIT (0),
    G_BIT(1),
    PG_BIT(2),
    PG13_BIT(4),
    R_BIT(8),
    NC17_BIT(16),
    X_BIT(32),
    AllowAll_BIT(64);

    public static final int MOVIE_RATINGS_MASK = MovieRating.AllowAll.value();

    private int MovieRatings;

    MovieRating(int ratings) {
        MovieRatings = ratings;
    }

    /**
     * Maps back a bitwise value to the corresponding MovieRating enum.
     *
     * @param ratingValue
     * @return an MovieRating enum or null if bitmask doesn't map to a known rating.
     */
    public static MovieRating getHighestSelected(int ratingValue) {
        // Bits above the low eight are dropped. For example, 263 becomes 7, which maps to PG13.
        int ratings = ratingValue & MOVIE_RATINGS_MASK;

        // Only exact cumulative values match. For example, 5 (G and PG13 bits without PG) returns
        // null. An input of 0 returns AllowNone, never AllowNone_BIT.
        if (ratings == AllowNone.value()) return AllowNone;
        else if (ratings == G.value()) return G;
        else if (ratings == PG.value()) return PG;
        else if (ratings == PG13.value()) return PG13;
        else if (ratings == R.value()) return R;
        else if (ratings == NC17.value()) return NC17;
        else if (ratings == X.value()) return X;
        else if (ratings == AllowAll.value()) return AllowAll;

        return null;
    }

    public static int valueOfRating(int ratings){
        return ratings & MOVIE_RATINGS_MASK;
    }

    public int value() {
        return MovieRatings;
    }
}
