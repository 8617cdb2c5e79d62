/*
 * Empty abstract base that makes its subclasses DomainObject instances.
 */
package uk.co.lantenex.hive.v6sdk.objects;

public abstract class BaseAPIEntity implements DomainObject {

}
