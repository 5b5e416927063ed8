/*
 * A format counts as fixed-size only when dataSize is defined; createBuffer defaults to size 10.
 */
package bd.collections.primitive;

import scala.reflect.ClassTag

abstract class TypeFormat() {
  def fixedSize = dataSize.isDefined
  def dataSize: Option[Int]
  def manifest: ClassTag[_]
  def createBuffer(size: Int = 10): PrimitiveBuffer[_]
}
