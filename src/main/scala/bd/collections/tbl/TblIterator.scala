/*
 * Pairs a header with a lazy, single-pass stream of tuples, so each transform wraps the same
 * underlying iterator in a new instance, and any terminal call consumes it.
 */
package bd.collections.tbl

import bd.common.collection.LookAheadIterator

import scala.collection.GenTraversableOnce

class TblIterator(
    val header: Header,
    val iter: Iterator[Tuple])
{
    /**
     * The caller must supply a header that describes what f returns, because nothing checks that
     * they agree.
     */
    def mapTable(newHeader: Header)(f: Tuple => Tuple): TblIterator = {
        new TblIterator(newHeader, iter.map(f))
    }

    def flatMapTable(
        newHeader: Header
    )(
        f: Tuple => GenTraversableOnce[Tuple]
    ): TblIterator = {
        new TblIterator(newHeader, iter.flatMap(f))
    }

    def filter(cond: Tuple => Boolean): TblIterator = {
        new TblIterator(header, iter.filter(cond))
    }

    def find(cond: Tuple => Boolean): Option[Tuple] = iter.find(cond)

    /**
     * Drains every remaining row into the builder, so the iterator cannot be read again
     * afterwards.
     */
    def toTbl: Tbl = {
        val builder = new TblBuilder(header)
        iter.foreach(builder.add)
        builder.extract
    }

    def combine(h2: TblIterator): LookAheadIterator[Tuple] = {
        val h1 = this
        h1.header ++ h2.header

        val iter1 = h1.iter
        val iter2 = h2.iter

        new LookAheadIterator[Tuple] {
            override def getNextValue(): Option[Tuple] = {
                // Joins rows by position and stops at the shorter input: 3 rows and 5 rows give 3
                // joined tuples.
                if(iter1.hasNext && iter2.hasNext) {
                    val v1 = iter1.next()
                    val v2 = iter2.next()
                    Some(v1 ++ v2)
                }
                else {
                    None
                }
            }
        }
    }
}
