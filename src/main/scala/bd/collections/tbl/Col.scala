/*
 * A named, typed sequence of values that converts to primitives.
 */
package bd.collections.tbl

import bd.collections.primitive.{PrimitiveConvertible, TypeFormat}

trait Col extends IndexedSeq[Any] with PrimitiveConvertible[Any] {
  def name: String
  def dataType: TypeFormat
}
