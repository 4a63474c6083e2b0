package app.service;

/**
 * Empty type with no members; ServiceBinderWaiter's constructor takes one as its argument.
 */
public class ServiceToken {
}
