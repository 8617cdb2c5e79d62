package model.validation;

import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/** Performs a basic check on the incoming UserEntity object to validate that enough fields are
 * present for the model to safely assume a user is signed in */
public class UserEntityValidator {

    public void validate(UserEntity userEntity) {
        // Each check throws on the first failure, so later checks can dereference what earlier
        // ones proved non-null.
        doAssertion(userEntity != null, "Entity is Null!");
        doAssertion(userEntity.getUsers() != null, "User list is Null!");
        doAssertion(!userEntity.getUsers().isEmpty(), "User list is Empty!");
        doAssertion(userEntity.getUsers().get(0) != null, "Null User in position 0!");

        // Only the first user in the list is checked.
        validate(userEntity.getUsers().get(0));
    }

    private void validate(UserEntity.User user) {
        doAssertion(user.getId() != null, "Null ID!");
        doAssertion(user.getUsername() != null, "Null Username!");
        doAssertion(user.getEmail() != null, "Null Email!");
        doAssertion(user.getCountryCode() != null, "Null CountryCode!");
    }

    private void doAssertion(boolean trueIfValid, String errorIfInvalid) {
        if (!trueIfValid) {
            // For example: "Invalid UserEntity: Null Email!".
            throw new InvalidEntityException("Invalid UserEntity: " + errorIfInvalid);
        }
    }
}
