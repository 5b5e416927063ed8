/*
 * Routes the Int, Long, Float and Double conversions through the implicit Numeric instance instead
 * of TYPE's runtime type matching, while the other conversions stay inherited.
 */
package bd.collections.primitive

trait NumericPrimitiveConvertible[A] extends PrimitiveConvertible[A] {
    implicit def numeric: Numeric[A]
    
    override def i(ind: Int): Int = numeric.toInt(apply(ind))
    override def l(ind: Int): Long = numeric.toLong(apply(ind))
    override def f(ind: Int): Float = numeric.toFloat(apply(ind))
    override def d(ind: Int): Double = numeric.toDouble(apply(ind))
}
