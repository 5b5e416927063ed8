/*
 * Describes nested Tbl values: no fixed byte size, an Any class tag, and buffers from
 * PrimitiveBuffer.makeRef[Tbl].
 */
package bd.collections.primitive

import bd.collections.tbl.Tbl

import scala.reflect.ClassTag

case class TableFormat() extends TypeFormat{
  override def dataSize: Option[Int] = None // variable size

  override def manifest: ClassTag[Any] = ClassTag.Any

  override def createBuffer(size: Int): PrimitiveBuffer[Tbl] = PrimitiveBuffer.makeRef[Tbl](size)


}
