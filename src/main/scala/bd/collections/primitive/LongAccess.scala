/*
 * Specializes reads for Long arrays by casting the backing array and indexing it directly, without
 * the generic accessor.
 */
package bd.collections.primitive

import scala.reflect.{AnyValManifest, ClassManifest}

trait LongAccess extends ArrayAccess[Long] {
    override def elemManifest: AnyValManifest[Long] = ClassManifest.Long
    
    @inline
    override def apply(index: Int): Long = array.asInstanceOf[Array[Long]](index)
}
