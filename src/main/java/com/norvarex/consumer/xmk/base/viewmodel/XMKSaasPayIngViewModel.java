package com.norvarex.consumer.xmk.base.viewmodel;

/**
 * View model of the SaaS "paying" screen; the screen keeps no state beyond the order id it polls.
 */
public class XMKSaasPayIngViewModel {
}
