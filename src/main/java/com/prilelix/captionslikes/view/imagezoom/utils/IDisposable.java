/*
 * Declares a single no-argument, no-result dispose() method for implementers to provide.
 */
package com.prilelix.captionslikes.view.imagezoom.utils;

public interface IDisposable {
	void dispose();
}
