/*
 * Specializes reads for Byte arrays by casting the backing array and indexing it directly, without
 * the generic accessor.
 */
package bd.collections.primitive

import scala.reflect.{AnyValManifest, ClassManifest}

trait ByteAccess extends ArrayAccess[Byte] {
    override def elemManifest: AnyValManifest[Byte] = ClassManifest.Byte
    
    @inline
    override def apply(index: Int): Byte = array.asInstanceOf[Array[Byte]](index)
}
