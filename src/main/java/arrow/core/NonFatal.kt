package arrow.core

/**
 * Every Throwable outside these four families counts as non-fatal, including other Error
 * subclasses.
 */
public object NonFatal {
  /**
   * Returns true if the provided [Throwable] is to be considered non-fatal, or false if it is to be
   * considered fatal
   */
  public operator fun invoke(t: Throwable): Boolean = when (t) {
    is VirtualMachineError, is ThreadDeath, is InterruptedException, is LinkageError -> false
    else -> true
  }
}
