/*
 * Evaluates bean Expressions for an Encoder, reporting any failure to its exception listener
 * before rethrowing it as a RuntimeException; clear only prints a message.
 */
package com.veldator.dev.beans;

import java.beans.Encoder;
import java.beans.Expression;

public class Encoder2 extends Encoder {
	Object getValue(Expression exp) {
	    try {
	        return exp == null ? null : exp.getValue();
	    }
	    catch (Exception e) {
	        getExceptionListener().exceptionThrown(e);
	        throw new RuntimeException("failed to evaluate: " + exp.toString());
	    }
	}
	
	public void clear() {
		System.out.println("clear called - not implemented.");
	}
}
