/*
 * Two-button dialog callback: AlertDialogs calls submit for OK and cancel for cancel.
 */
package com.sybero.temp;

public interface IAlertSCInterface extends IAlertSInterface{
	public void cancel();
	public void submit();
}
