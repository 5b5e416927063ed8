/*
 * Specializes reads for Float arrays by casting the backing array and indexing it directly,
 * without the generic accessor.
 */
package bd.collections.primitive

import scala.reflect.{AnyValManifest, ClassManifest}

trait FloatAccess extends ArrayAccess[Float] {
    override def elemManifest: AnyValManifest[Float] = ClassManifest.Float
    
    @inline
    override def apply(index: Int): Float = array.asInstanceOf[Array[Float]](index)
}
