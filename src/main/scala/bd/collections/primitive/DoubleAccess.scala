/*
 * Specializes reads for Double arrays by casting the backing array and indexing it directly,
 * without the generic accessor.
 */
package bd.collections.primitive

import scala.reflect.{AnyValManifest, ClassManifest}

trait DoubleAccess extends ArrayAccess[Double] {
    override def elemManifest: AnyValManifest[Double] = ClassManifest.Double
    
    @inline
    override def apply(index: Int): Double = array.asInstanceOf[Array[Double]](index)
}
