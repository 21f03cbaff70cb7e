/*
 * Outcome names whose toString values are compared with the status strings in responses, e.g. by
 * AuthenticateResponse.isWrongLogin.
 */
package be.sollenex.gaming1.model;

public enum Status {
    InternalError,
    Success,
    NotFound,
    ActorNotFound,
    IncorrectPassword,
    InvalidToken
}
