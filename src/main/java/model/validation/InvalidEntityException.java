package model.validation;

/** Thrown by Validators when we can be sure that the incoming entity is invalid */
class InvalidEntityException extends RuntimeException {
    /**
     * It is unchecked, so callers of validate() need not declare or catch it.
     */
    InvalidEntityException(String detailMessage) {
        super(detailMessage);
    }
}
