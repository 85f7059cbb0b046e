/*
 * Unchecked exception thrown from a Handler to leave a nested Looper.loop().
 */
package com.elvero.uiutil;

class LoopException extends RuntimeException {
	//退出循环的异常
    public LoopException() { }
    public LoopException(String detailMessage) { }
}
