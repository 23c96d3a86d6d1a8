/*
 * One-button dialog callback; AlertDialogs calls submit when OK is tapped.
 */
package com.sybero.temp;

public interface IAlertSInterface {
	public void submit();
}
