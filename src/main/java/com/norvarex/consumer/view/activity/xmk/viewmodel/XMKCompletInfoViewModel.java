/*
 * Declares an empty class with no fields or behaviour.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

public class XMKCompletInfoViewModel {
}
