package bd.collections.primitive

import bd.collections.tbl.{Header, Tbl, Tuple}
import org.junit.Assert._
import org.junit.Test

class PrimitiveTest {
  @Test def typedBuffersGrowConvertAndExtract(): Unit = {
    val ints = PrimitiveBuffer.create[Int](1)
    assertTrue(ints.isInstanceOf[PrimitiveBuffer.ofInt])
    ints += 2
    ints += 3
    1 +=: ints
    ints.safeAppend("4")
    ints.safeUpdate(1, 7.9)
    assertEquals(Seq(1, 7, 3, 4), ints)
    val copy = ints.clone()
    ints.clear()
    assertEquals(0, ints.length)
    val seq: collection.immutable.IndexedSeq[Int] = copy.extract()
    assertEquals(Vector(1, 7, 3, 4), seq)

    val strings = StringFormat().createBuffer().asInstanceOf[PrimitiveBuffer[Any]]
    strings.safeAppend("a")
    assertEquals(Seq("a"), strings.extract())
    val doubles = PrimitiveBuffer.makeDouble(2)
    doubles.safeAppend("2.5")
    assertEquals(2.5, doubles(0), 0.0)
  }

  @Test def bufferGrowthInsertRemoveAndReorder(): Unit = {
    // Capacity 0 still grows on append.
    val empty = PrimitiveBuffer.makeLong(0)
    empty += 5L
    assertEquals(Seq(5L), empty)

    // Inserting in the middle grows the array and keeps the tail after the gap.
    val buf = PrimitiveBuffer.makeInt(2)
    buf += 1
    buf += 2
    buf.insertAll(1, Seq(7, 8, 9))
    assertEquals(Seq(1, 7, 8, 9, 2), buf)
    assertEquals(7, buf.remove(1))
    assertEquals(Seq(1, 8, 9, 2), buf)

    // update past the end grows capacity but not length.
    buf.update(20, 3)
    assertEquals(4, buf.length)
    // A later growth keeps what was stored past the length.
    buf.update(40, 5)
    assertEquals(3, buf(20))

    // Indices may repeat or be left out; appending afterwards still grows.
    buf.reorder(IndexedSeq(3, 0, 0))
    buf += 6
    assertEquals(Seq(2, 1, 1, 6), buf)
  }

  @Test def convertibleAccessorsOnTuplesAndRows(): Unit = {
    val t = Tuple.fromVarArgs("12", 3.7, true, 'x')
    assertEquals(12, t.i(0))
    assertEquals(12L, t.l(0))
    assertEquals(12.toByte, t.byte(0))
    assertEquals(12.toShort, t.short(0))
    assertEquals(3, t.i(1))
    assertEquals(3.7f, t.f(1), 0f)
    assertEquals(3.7, t.d(1), 0.0)
    assertEquals(1, t.i(2))
    assertTrue(t.b(2))
    assertEquals('x', t.c(3))
    assertEquals("3.7", t.s(1))

    val row = Tbl(Header(("n", IntFormat())), Seq(Tuple1("42"))).row(0)
    assertEquals(42.0, row.d(0), 0.0)
    assertEquals("42", row.s(0))
  }

  @Test def conversionRules(): Unit = {
    // Strings parse; unparsable text gives 0, NaN or false.
    assertEquals(-3, TYPE.toInt("-3"))
    assertEquals(0, TYPE.toInt("x"))
    assertEquals(0L, TYPE.toLong("1.5"))
    assertTrue(TYPE.toDouble("x").isNaN)
    assertTrue(TYPE.toFloat("").isNaN)
    assertTrue(TYPE.toBoolean("TRUE"))
    assertFalse(TYPE.toBoolean("yes"))
    // Numbers narrow by keeping the low bits; any non-zero number, NaN included, is true.
    assertEquals(44.toByte, TYPE.toByte(300))
    assertEquals(1.toByte, TYPE.toByte(257.toChar))
    assertEquals(65535.toChar, TYPE.toChar(-1))
    assertTrue(TYPE.toBoolean(Double.NaN))
    assertFalse(TYPE.toBoolean(0.0))
    // Booleans are 1 and 0; chars are their code.
    assertEquals(1.0, TYPE.toDouble(true), 0.0)
    assertEquals(0.toShort, TYPE.toShort(false))
    assertEquals(97, TYPE.toInt('a'))
    assertTrue(TYPE.toBoolean('a'))
    // Text gives its first char; empty text gives 0.
    assertEquals('h', TYPE.toChar("hi"))
    assertEquals(0.toChar, TYPE.toChar(""))
  }
}
