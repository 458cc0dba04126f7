/*
 * Result hooks of a response parser: a list result, a single result, and an error message.
 */
package core.parser;

import core.po.CoreDomain;

import java.util.List;

public interface CoreParser<T> {
    public void pareserAll(CoreDomain coreDomain, List<T> data);

    public void pareserAll(CoreDomain coreDomain, T data);

    public void pareserError(CoreDomain coreDomain, String message);
}
