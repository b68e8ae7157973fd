@file:JvmName("Arrays")

package collections

// Creates an array of the given size with the same component type as the reference.
@Suppress("UNCHECKED_CAST")
fun <T> arrayOfNulls(
    reference: Array<T>,
    size: Int
): Array<T> {
    return java.lang.reflect.Array.newInstance(
        reference.javaClass.componentType,
        size
    ) as Array<T>
}

/**
 * Equal values pass, so toIndex acts as an exclusive end bound.
 */
fun copyOfRangeToIndexCheck(toIndex: Int, size: Int) {
    if(toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}
