package reflection

import com.fenvolia.common.ReflectionException
import com.fenvolia.common.ReflectionHelper

/**
 * The static int fields of a resource holder class, e.g. an R.drawable class: type is the kind of
 * resource they name.
 */
class ResourceFields(val type: Class<*>, private val holder: Class<*>) {
    class Field(val value: Int)

    /**
     * A name the holder lacks is an IllegalStateException.
     */
    fun getByName(name: String): Field = try {
        Field(ReflectionHelper.getField(holder, name, Int::class.javaPrimitiveType, true).getInt(null))
    } catch (e: ReflectionException) {
        throw IllegalStateException("No ${type.simpleName} $name in ${holder.name}", e)
    }
}

fun getByClassField(type: Class<*>, className: String) = ResourceFields(type, Class.forName(className))
