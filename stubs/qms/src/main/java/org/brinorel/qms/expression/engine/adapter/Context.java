// Stand-in for the QMS platform: the context in which the expression engine runs a method.
package org.brinorel.qms.expression.engine.adapter;

public class Context {
}
