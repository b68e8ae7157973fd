@file:JvmName("Maps")

package collections

import java.util.LinkedHashMap

// Shared empty read-only map.
@Suppress("UNCHECKED_CAST")
fun <K, V> emptyReadOnlyMap(): Map<K, V> = emptyMap()

// Replaces maps with no or one entry by the shared empty map or a single-entry copy.
fun <K, V> optimizeReadOnlyMap(map: Map<K, V>): kotlin.collections.Map<K, V> {
    // Collapses tiny maps to the shared empty map or a single-entry map; larger maps are returned
    // as they are.
    return when (map.size) {
        0 -> emptyReadOnlyMap()
        1 -> map.toMap()
        else -> map
    }
}

/**
 * A repeated key overwrites the value stored for the earlier pair.
 */
fun <K, V> MutableMap<in K, in V>.putAll(pairs: Iterable<Pair<K, V>>) {
    for((k, v) in pairs){
        put(k, v)
    }
}

// Builds a read-only map from the pairs, sized up front when the count is known.
fun <K, V> toMap(pairs: Iterable<Pair<K, V>>): kotlin.collections.Map<K, V> {
    if(pairs is Collection) {
        return when (pairs.size) {
            0 -> emptyReadOnlyMap()
            // Lists are read by index, so no iterator is created.
            1 -> mapOf(if(pairs is List) pairs[0] else pairs.iterator().next())
            else -> pairs.toMap(LinkedHashMap<K, V>(((pairs.size / 0.75f) + 1f).toInt()))
        }
    }
    // A plain Iterable's count is unknown, so the map grows as it fills and is then optimized.
    return optimizeReadOnlyMap(pairs.toMap(LinkedHashMap<K, V>()))
}

fun <K, V, M : MutableMap<in K, in V>> Iterable<Pair<K, V>>.toMap(
    destination: M
): M {
    destination.putAll(this)
    return destination
}
