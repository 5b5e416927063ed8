/*
 * Specializes reads for Char arrays by casting the backing array and indexing it directly, without
 * the generic accessor.
 */
package bd.collections.primitive

import scala.reflect.{AnyValManifest, ClassManifest}

trait CharAccess extends ArrayAccess[Char] {
    override def elemManifest: AnyValManifest[Char] = ClassManifest.Char
    
    @inline
    override def apply(index: Int): Char = array.asInstanceOf[Array[Char]](index)
}
