/*
 * Reads elements of a backing array through the generic runtime accessor, and allocates new arrays
 * of element type T through the ClassTag.
 */
package bd.collections.primitive

import scala.reflect.ClassTag
import scala.runtime.ScalaRunTime.array_apply

trait ArrayAccess[T] {
    def array: Array[T]
    
    def elemManifest: ClassTag[T]
    
    @inline
    def apply(index: Int): T = array_apply(array, index).asInstanceOf[T]
    
    def createCompatibleArray[E <: T](sz: Int): Array[T] = elemManifest.newArray(sz)
}
