/*
 * Reads the model singleton's user entity check afresh on each call to check and turns its boolean
 * into VALID or INVALID, keeping nothing between calls.
 */
package uk.co.lantenex.hive.validation;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.session.user.UserEntityValidity;

/**
 * Checks the stored user entity (see {@code model.validation.UserEntityValidator}).
 */
public class UserEntityValidityChecker {

    @Inject
    public UserEntityValidityChecker() {
    }

    public UserEntityValidity check() {
        return V6Model.getInstance().isUserEntityValid() ? UserEntityValidity.VALID : UserEntityValidity.INVALID;
    }
}
