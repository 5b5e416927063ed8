/*
 * Specializes reads for Int arrays by casting the backing array and indexing it directly, without
 * the generic accessor.
 */
package bd.collections.primitive

import scala.reflect.{AnyValManifest, ClassManifest}

trait IntAccess extends ArrayAccess[Int] {
    override def elemManifest: AnyValManifest[Int] = ClassManifest.Int
    
    @inline
    override def apply(index: Int): Int = array.asInstanceOf[Array[Int]](index)
}
