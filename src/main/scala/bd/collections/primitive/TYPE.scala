/*
 * Converts a boxed value to a primitive by matching on its runtime type. Numbers use their
 * narrowing accessors, Booleans map to 1 or 0, and Chars map to their code. Any other reference is
 * parsed from its toString, and a parse failure gives a default value. A null value matches no
 * pattern and throws MatchError.
 */
package bd.collections.primitive

/**
 * Conversion helper functions for use by PrimitiveConvertible types.
 */
object TYPE {
    
    /**
     * Nonzero numbers, including NaN, give true, and a string other than "true" or "false" in any
     * letter case gives false.
     */
    def toBoolean(x: Any): Boolean = {
        x match {
            case b: Boolean => b
            case n: Number => n.doubleValue != 0.0
            case c: Char => c != 0
            case o: AnyRef => try {
                o.toString.toBoolean
            } catch {
                case e: Exception => false
            }
        }
    }
    
    /**
     * A number wraps when narrowed, so 300 gives 44, but the string "300" fails to parse and gives
     * 0.
     */
    def toByte(x: Any): Byte = {
        x match {
            case n: Number => n.byteValue
            case b: Boolean => if (b) 1.byteValue else 0.byteValue
            case c: Char => c.toByte
            case o: AnyRef => try {
                o.toString.toByte
            } catch {
                case e: Exception => 0.byteValue
            }
        }
    }
    
    /**
     * Follows the toByte scheme: numeric values wrap, while an out-of-range or malformed string
     * gives 0.
     */
    def toShort(x: Any): Short = {
        x match {
            case n: Number => n.shortValue
            case b: Boolean => if (b) 1.shortValue else 0.shortValue
            case c: Char => c.toShort
            case o: AnyRef => try {
                o.toString.toShort
            } catch {
                case e: Exception => 0.shortValue
            }
        }
    }
    
    /**
     * Only integer text parses, so a string such as "1.5" gives 0.
     */
    def toInt(x: Any): Int = {
        x match {
            case n: Number => n.intValue
            case b: Boolean => if (b) 1 else 0
            case c: Char => c.toInt
            case o: AnyRef => try {
                o.toString.toInt
            } catch {
                case e: Exception => 0
            }
        }
    }
    
    def toLong(x: Any): Long = {
        x match {
            case n: Number => n.longValue
            case b: Boolean => if (b) 1L else 0L
            case c: Char => c.toLong
            case o: AnyRef => try {
                o.toString.toLong
            } catch {
                case e: Exception => 0L
            }
        }
    }
    
    /**
     * An unparseable string gives NaN rather than 0, unlike the integral helpers.
     */
    def toFloat(x: Any): Float = {
        x match {
            case n: Number => n.floatValue
            case b: Boolean => if (b) 1 else 0
            case c: Char => c.toInt.floatValue
            case o: AnyRef => try {
                o.toString.toFloat
            } catch {
                case e: Exception => Float.NaN
            }
        }
    }
    
    def toDouble(x: Any): Double = {
        x match {
            case n: Number => n.doubleValue
            case b: Boolean => if (b) 1 else 0
            case c: Char => c.toInt.doubleValue
            case o: AnyRef => try {
                o.toString.toDouble
            } catch {
                case e: Exception => Double.NaN
            }
        }
    }
    
    /**
     * A number is taken as a character code, so 65 gives 'A', while a string gives its first
     * character, so "65" gives '6'. An empty string gives char 0.
     */
    def toChar(x: Any): Char = {
        x match {
            case c: Char => c
            case b: Boolean => if (b) 1 else 0
            case n: Number => n.intValue.toChar
            case o: AnyRef => try {
                o.toString.charAt(0)
            } catch {
                case e: Exception => 0
            }
        }
    }
}
