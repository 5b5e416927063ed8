/*
 * Describes sequence values as variable-size with an Any class tag, stored in a buffer of Seq
 * references.
 */
package bd.collections.primitive;

import scala.reflect.ClassTag

case class SeqFormat() extends TypeFormat {
  def dataSize: Option[Int] = None
  def manifest: ClassTag[Any] = ClassTag.Any
  def createBuffer(size: Int) = PrimitiveBuffer.makeRef[Seq[Any]](size)
}
