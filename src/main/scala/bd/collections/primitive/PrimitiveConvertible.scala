/*
 * Converts the element at an index to a primitive or String by reading it with apply and passing
 * it to the matching TYPE helper.
 */
package bd.collections.primitive

trait PrimitiveConvertible[A] {
    def apply(index: Int): A
    
    def b(ind: Int): Boolean = TYPE.toBoolean(apply(ind))
    def byte(ind: Int): Byte = TYPE.toByte(apply(ind))
    def short(ind: Int): Short = TYPE.toShort(apply(ind))
    def i(ind: Int): Int = TYPE.toInt(apply(ind))
    def l(ind: Int): Long = TYPE.toLong(apply(ind))
    def f(ind: Int): Float = TYPE.toFloat(apply(ind))
    def d(ind: Int): Double = TYPE.toDouble(apply(ind))
    def c(ind: Int): Char = TYPE.toChar(apply(ind))
    /**
     * Unlike the other conversions, this calls toString on the element directly, so a null element
     * throws NullPointerException.
     */
    def s(ind: Int): String = apply(ind).toString
}
