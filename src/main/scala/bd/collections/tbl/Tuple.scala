/*
 * A row of untyped values, with factories that wrap a sequence, varargs, a product's fields, a
 * single value or two joined tuples.
 */
package bd.collections.tbl

import bd.collections.primitive.PrimitiveConvertible

import scala.annotation.varargs

trait Tuple extends IndexedSeq[Any] with PrimitiveConvertible[Any] {
  /**
   * Concatenates as plain sequences, then wraps the result so the return type stays Tuple.
   */
  def ++ (t: Tuple): Tuple = new SeqTuple(super.++(t))
}

object Tuple {
  @varargs def fromVarArgs[T](values: T*): Tuple = new SeqTuple(values.toIndexedSeq)
  def fromSeq[T](seq: IndexedSeq[T]): Tuple = new SeqTuple(seq)
  def fromProduct(prod: Product): Tuple = new SeqTuple(prod.productIterator.toIndexedSeq)
  def singleton(value: Any): Tuple = new SingletonTuple(value)
  def compound(t1: Tuple, t2: Tuple): Tuple = new CompoundTuple(t1, t2)
  def apply(x: Seq[Any]): Tuple = new SeqTuple(x.toIndexedSeq)
}
