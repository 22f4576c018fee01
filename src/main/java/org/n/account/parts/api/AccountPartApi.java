package org.n.account.parts.api;

/**
 * The account part's API, held once by {@code AccountHolder}.
 */
public interface AccountPartApi {
}
