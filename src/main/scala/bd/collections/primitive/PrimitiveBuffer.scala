/*
 * A growable buffer whose elements sit in a backing array of the element's own primitive type,
 * with one final subclass per primitive type and ofRef for everything else; create picks the
 * subclass from the ClassTag. The abstract class keeps the element count in used and does growth,
 * insertion, removal and reordering through the untyped array accessor pair. Subclasses own the
 * typed array, its typed store and the conversion from Any. The array is usually longer than used,
 * and slots past used keep whatever was last written there.
 */
package bd.collections.primitive

import scala.reflect.{ ClassManifest, ClassTag }
import scala.collection.mutable.{ Buffer, BufferLike, Builder, IndexedSeq, IndexedSeqOptimized }
import scala.collection.generic.{ CanBuildFrom, GenericCompanion, GenericTraversableTemplate }

/**
 * Also acts as its own Builder: result returns this object, so appending after result changes the
 * value already returned.
 */
abstract class PrimitiveBuffer[T]
extends Buffer[T]
with GenericTraversableTemplate[T, PrimitiveBuffer]
with BufferLike[T, PrimitiveBuffer[T]]
with IndexedSeq[T]
with IndexedSeqOptimized[T, PrimitiveBuffer[T]]
with Builder[T, PrimitiveBuffer[T]] {
  /**
   * Allocates new arrays in ensureCanSet and reorder, and is passed implicitly to create by clone.
   */
  protected[this] implicit def elemManifest: ClassTag[T]
  
  /**
   * Count of valid elements, kept separate from the array's capacity; length reports only this
   * count.
   */
  protected var used: Int = 0
  
  override def length = used
  
  def apply(index: Int): T
  /**
   * Grows the array to fit index but leaves used unchanged, so writing at or past length does not
   * make the value visible through length or apply-based traversal.
   */
  def update(index: Int, elem: T) {
    ensureCanSet(index)
    arrayUpdate(index, elem)
  }
  /**
   * Lets callers pass an untyped value; the subclass's convert turns it into T before the normal
   * append.
   */
  def safeAppend(elem: Any) {
    this += convert(elem)
  }
  def safeUpdate(index: Int, elem: Any) {
    update(index, convert(elem))
  }
  
  protected def convert(elem: Any): T
  
  protected def arrayUpdate(index: Int, elem: T): Unit
  
  protected def array: AnyRef
  protected def array_=(x: AnyRef): Unit
  
  // Grows the backing array by doubling until index n fits.
  protected def ensureCanSet(n: Int) {
    if (n >= scala.runtime.ScalaRunTime.array_length(array)) {
      // Starts from double the current capacity, or 1 for an empty array, and keeps doubling. With
      // capacity 3 and n = 7: 6 is too small, so 12 is used.
      var newSize: Int = math.max(1, scala.runtime.ScalaRunTime.array_length(array) * 2)
      while (n >= newSize)
        newSize *= 2
      
      val newArray = elemManifest.newArray(newSize)
      // The whole old array is copied, so values that update stored past length are kept.
      Array.copy(array, 0, newArray, 0, scala.runtime.ScalaRunTime.array_length(array))
      array = newArray
    }
  }
  
  /**
   * Traverses elems twice, once to count and once to copy, so elems must yield the same elements
   * on both passes.
   */
  override def insertAll(n: Int, elems: Traversable[T]) {
    var len = 0
    for (elem <- elems)
      len += 1
    
    // Capacity must reach used + len, so the last needed index is used + len - 1. With used = 4, n
    // = 1 and len = 2, index 5 must fit, so capacity becomes at least 6. Three elements then shift
    // from index 1 to index 3, leaving slots 1 and 2 for the new elements.
    ensureCanSet(used + len - 1)
    java.lang.System.arraycopy(array, n, array, n + len, used - n)
    var ind = n
    for (elem <- elems) {
      scala.runtime.ScalaRunTime.array_update(array, ind, elem)
      ind += 1
    }
    used = used + len
  }
  
  /**
   * Shifts the tail left by one over the removed slot. The old last slot keeps its stale value,
   * because only used shrinks.
   */
  def remove(n: Int): T = {
    val result: T = scala.runtime.ScalaRunTime.array_apply(array, n).asInstanceOf[T]
    java.lang.System.arraycopy(array, n + 1, array, n, used - n - 1)
    used = used - 1
    result
  }
  
  override def result: PrimitiveBuffer[T] = this
  
  // Hands over the element count and backing array; this buffer drops its reference to the array.
  protected[primitive] def extractInfo(): (Int, AnyRef) = {
    val a = array
    array = null
    (used, a)
  }
  
  def extract(): PrimitiveSeq[T] = {
    PrimitiveSeq.fromBuffer[T](this)
  }
  
  /**
   * Keeps the array and its old contents; only the count drops, so later appends overwrite the old
   * contents in place.
   */
  override def clear() {
    used = 0
  }

  def +=(elem: T): this.type = {
    ensureCanSet(used)
    scala.runtime.ScalaRunTime.array_update(array, used, elem)
    used += 1
    this
  }
  
  /**
   * Shifts every element right by one so the new element can go at index 0; each prepend costs
   * time proportional to length.
   */
  def +=:(elem: T): this.type = {
    ensureCanSet(used)
    java.lang.System.arraycopy(array, 0, array, 1, used)
    scala.runtime.ScalaRunTime.array_update(array, 0, elem)
    used += 1
    this
  }
  
  /**
   * Builds a new array of exactly inds.length in which element i is the old element at inds(i), so
   * indices may repeat or be left out. For [a, b, c] with inds (2, 0), the result is [c, a] with
   * length 2. The old array is read through olddata, because array already points at the new one.
   */
  def reorder(inds: collection.IndexedSeq[Int]) {
    val newdata = elemManifest.newArray(inds.length)
    val olddata = array
    array = newdata
    used = inds.length
    
    var i = 0
    while (i < inds.length) {
      arrayUpdate(i, scala.runtime.ScalaRunTime.array_apply(olddata, inds(i)).asInstanceOf[T])
      i += 1
    }
  }
  
  /**
   * Builds a buffer of the same concrete subclass through create, using elemManifest as the
   * implicit tag, with capacity equal to the current length.
   */
  override def clone(): PrimitiveBuffer[T] = {
    val result = PrimitiveBuffer.create[T](length)
    result ++= this
    result
  }
  
  /**
   * Each new builder is a separate empty buffer with capacity 1, grown by ensureCanSet as elements
   * arrive.
   */
  override def newBuilder: scala.collection.mutable.Builder[T, PrimitiveBuffer[T]] = {
    PrimitiveBuffer.create[T](1)
  }
  
  override def companion: GenericCompanion[PrimitiveBuffer] = {
    throw new UnsupportedOperationException
  }
}

object PrimitiveBuffer {
  /**
   * Matches the tag against each primitive ClassManifest in turn, and any other tag falls through
   * to ofRef. The cast is needed because each branch has its own concrete element type.
   */
  def create[T](sz: Int)(implicit cm: ClassTag[T]): PrimitiveBuffer[T] = (cm match {
    case ClassManifest.Int => makeInt(sz)
    case ClassManifest.Double => makeDouble(sz)
    case ClassManifest.Long => makeLong(sz)
    case ClassManifest.Float => makeFloat(sz)
    case ClassManifest.Char => makeChar(sz)
    case ClassManifest.Byte => makeByte(sz)
    case ClassManifest.Short => makeShort(sz)
    case ClassManifest.Boolean => makeBoolean(sz)
    case ClassManifest.Unit => makeUnit(sz)
    case _ => makeRef(sz)(cm)
  }).asInstanceOf[PrimitiveBuffer[T]]
  
  def makeRef[T](sz: Int)(implicit m: ClassTag[T]): PrimitiveBuffer[T] = new ofRef[T](sz)
  def makeInt(sz: Int): PrimitiveBuffer[Int] = new ofInt(sz)
  def makeDouble(sz: Int): PrimitiveBuffer[Double] = new ofDouble(sz)
  def makeLong(sz: Int): PrimitiveBuffer[Long] = new ofLong(sz)
  def makeFloat(sz: Int): PrimitiveBuffer[Float] = new ofFloat(sz)
  def makeChar(sz: Int): PrimitiveBuffer[Char] = new ofChar(sz)
  def makeByte(sz: Int): PrimitiveBuffer[Byte] = new ofByte(sz)
  def makeShort(sz: Int): PrimitiveBuffer[Short] = new ofShort(sz)
  def makeBoolean(sz: Int): PrimitiveBuffer[Boolean] = new ofBoolean(sz)
  def makeUnit(sz: Int): PrimitiveBuffer[Unit] = new ofUnit(sz)
  
  /**
   * Both apply methods ignore the source collection and return a new empty buffer of capacity 1
   * for T.
   */
  implicit def canBuildFrom[T](implicit m: ClassTag[T]): CanBuildFrom[PrimitiveBuffer[_], T, PrimitiveBuffer[T]] = {
    new CanBuildFrom[PrimitiveBuffer[_], T, PrimitiveBuffer[T]] {
      def apply(from: PrimitiveBuffer[_]) = create[T](1)
      def apply() = create[T](1)
    }
  }
  
  /**
   * The array is kept in the private arr, and the base-class accessors read and replace it.
   */
  final class ofRef[T](initialSize: Int)(implicit val elemManifest: ClassTag[T]) extends PrimitiveBuffer[T] with RefAccess[T] {
    private var arr: Array[T] = createCompatibleArray[T](initialSize)
    def array = arr
    protected def array_=(x: AnyRef) {
      arr = x.asInstanceOf[Array[T]]
    }
    protected def arrayUpdate(index: Int, elem: T) {
      array(index) = elem
    }
    protected def convert(elem: Any) = elem.asInstanceOf[T]
    
    override def stringPrefix = "PrimitiveBuffer.ofRef"
  }
  
  final class ofInt(initialSize: Int) extends PrimitiveBuffer[Int] with IntAccess {
    /**
     * The public var gives typed access, and the AnyRef setter below overloads it for the base
     * class by casting to Array[Int].
     */
    var array: Array[Int] = createCompatibleArray[Int](initialSize)
    protected def array_=(x: AnyRef) {
      array = x.asInstanceOf[Array[Int]]
    }
    protected def arrayUpdate(index: Int, elem: Int) {
      array(index) = elem
    }
    
    def increment(index: Int) {
      // Slots past the old capacity start at 0, so incrementing them gives 1. length grows to
      // index + 1 when it is shorter.
      ensureCanSet(index)
      array(index) = array(index) + 1
      used = math.max(used, index + 1)
    }
    
    /**
     * Untyped values reach the Int array through TYPE.toInt.
     */
    protected def convert(elem: Any) = TYPE.toInt(elem)
    
    override def stringPrefix = "PrimitiveBuffer.ofInt"
  }
  
  final class ofByte(initialSize: Int) extends PrimitiveBuffer[Byte] with ByteAccess {
    var array: Array[Byte] = createCompatibleArray[Byte](initialSize)
    protected def array_=(x: AnyRef) {
      array = x.asInstanceOf[Array[Byte]]
    }
    protected def arrayUpdate(index: Int, elem: Byte) {
      array(index) = elem
    }
    
    protected def convert(elem: Any) = TYPE.toByte(elem)
    
    override def stringPrefix = "PrimitiveBuffer.ofByte"
  }
  
  final class ofChar(initialSize: Int) extends PrimitiveBuffer[Char] with CharAccess {
    var array: Array[Char] = createCompatibleArray[Char](initialSize)
    protected def array_=(x: AnyRef) {
      array = x.asInstanceOf[Array[Char]]
    }
    protected def arrayUpdate(index: Int, elem: Char) {
      array(index) = elem
    }
    
    protected def convert(elem: Any) = TYPE.toChar(elem)
    
    override def stringPrefix = "PrimitiveBuffer.ofChar"
  }
  
  final class ofLong(initialSize: Int) extends PrimitiveBuffer[Long] with LongAccess {
    var array: Array[Long] = createCompatibleArray[Long](initialSize)
    protected def array_=(x: AnyRef) {
      array = x.asInstanceOf[Array[Long]]
    }
    protected def arrayUpdate(index: Int, elem: Long) {
      array(index) = elem
    }
    
    protected def convert(elem: Any) = TYPE.toLong(elem)
    
    override def stringPrefix = "PrimitiveBuffer.ofLong"
  }
  
  final class ofUnit(initialSize: Int) extends PrimitiveBuffer[Unit] with UnitAccess {
    var array: Array[Unit] = createCompatibleArray[Unit](initialSize)
    protected def array_=(x: AnyRef) {
      array = x.asInstanceOf[Array[Unit]]
    }
    protected def arrayUpdate(index: Int, elem: Unit) {
      array(index) = elem
    }
    
    /**
     * Ignores its argument and always yields the unit value.
     */
    protected def convert(elem: Any) {}
    
    override def stringPrefix = "PrimitiveBuffer.ofUnit"
  }
  
  final class ofShort(initialSize: Int) extends PrimitiveBuffer[Short] with ShortAccess {
    var array: Array[Short] = createCompatibleArray[Short](initialSize)
    protected def array_=(x: AnyRef) {
      array = x.asInstanceOf[Array[Short]]
    }
    protected def arrayUpdate(index: Int, elem: Short) {
      array(index) = elem
    }
    
    protected def convert(elem: Any) = TYPE.toShort(elem)
    
    override def stringPrefix = "PrimitiveBuffer.ofShort"
  }
  
  final class ofFloat(initialSize: Int) extends PrimitiveBuffer[Float] with FloatAccess {
    var array: Array[Float] = createCompatibleArray[Float](initialSize)
    protected def array_=(x: AnyRef) {
      array = x.asInstanceOf[Array[Float]]
    }
    protected def arrayUpdate(index: Int, elem: Float) {
      array(index) = elem
    }
    
    protected def convert(elem: Any) = TYPE.toFloat(elem)
    
    override def stringPrefix = "PrimitiveBuffer.ofFloat"
  }
  
  final class ofDouble(initialSize: Int) extends PrimitiveBuffer[Double] with DoubleAccess {
    var array: Array[Double] = createCompatibleArray[Double](initialSize)
    protected def array_=(x: AnyRef) {
      array = x.asInstanceOf[Array[Double]]
    }
    protected def arrayUpdate(index: Int, elem: Double) {
      array(index) = elem
    }
    
    protected def convert(elem: Any) = TYPE.toDouble(elem)
    
    override def stringPrefix = "PrimitiveBuffer.ofDouble"
  }
  
  /**
   * Same layout as the other primitive subclasses, with a Boolean array and conversion through
   * TYPE.toBoolean.
   */
  final class ofBoolean(initialSize: Int) extends PrimitiveBuffer[Boolean] with BooleanAccess {
    var array: Array[Boolean] = createCompatibleArray[Boolean](initialSize)
    protected def array_=(x: AnyRef) {
      array = x.asInstanceOf[Array[Boolean]]
    }
    protected def arrayUpdate(index: Int, elem: Boolean) {
      array(index) = elem
    }
    
    protected def convert(elem: Any) = TYPE.toBoolean(elem)
    
    override def stringPrefix = "PrimitiveBuffer.ofBoolean"
  }
}
