/*
 * Hook run once the user center popup's animation has finished.
 */
package com.ld.sdk;

interface DismissCallback
{
	void onCompleted();
}
