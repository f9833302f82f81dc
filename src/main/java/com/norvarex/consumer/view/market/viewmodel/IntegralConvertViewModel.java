/*
 * Empty class with no fields or methods.
 */
package com.norvarex.consumer.view.market.viewmodel;

public class IntegralConvertViewModel {
}
