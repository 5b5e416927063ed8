/*
 * Specializes reads for Unit arrays by casting the backing array and indexing it directly, without
 * the generic accessor.
 */
package bd.collections.primitive

import scala.reflect.{AnyValManifest, ClassManifest}

trait UnitAccess extends ArrayAccess[Unit] {
    override def elemManifest: AnyValManifest[Unit] = ClassManifest.Unit
    
    @inline
    override def apply(index: Int): Unit = array.asInstanceOf[Array[Unit]](index)
}
