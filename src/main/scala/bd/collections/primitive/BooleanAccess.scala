/*
 * Specializes element access for Boolean arrays, casting the backing array so reads skip the
 * generic runtime accessor.
 */
package bd.collections.primitive

import scala.reflect.{AnyValManifest, ClassManifest}

trait BooleanAccess extends ArrayAccess[Boolean] {
    override def elemManifest: AnyValManifest[Boolean] = ClassManifest.Boolean
    
    @inline
    override def apply(index: Int): Boolean = array.asInstanceOf[Array[Boolean]](index)
}
