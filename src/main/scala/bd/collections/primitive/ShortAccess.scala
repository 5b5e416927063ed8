/*
 * Specializes reads for Short arrays by casting the backing array and indexing it directly,
 * without the generic accessor.
 */
package bd.collections.primitive

import scala.reflect.{AnyValManifest, ClassManifest}

trait ShortAccess extends ArrayAccess[Short] {
    override def elemManifest: AnyValManifest[Short] = ClassManifest.Short
    
    @inline
    override def apply(index: Int): Short = array.asInstanceOf[Array[Short]](index)
}
