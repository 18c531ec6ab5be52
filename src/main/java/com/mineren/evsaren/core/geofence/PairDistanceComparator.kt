package com.mineren.evsaren.core.geofence

import java.util.Comparator

// Orders pairs by their distance (the second value), ascending.
internal class PairDistanceComparator<T> : Comparator<Pair<T, Double>> {
    /**
     * Relies on Double.compareTo, so NaN distances sort after every number.
     */
    override fun compare(
        a: Pair<T, Double>,
        b: Pair<T, Double>
    ): Int = compareValues(a.second, b.second)
}
