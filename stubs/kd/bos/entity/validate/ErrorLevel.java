/* Stand-in for the host platform's message levels. */
package kd.bos.entity.validate;

public enum ErrorLevel {
    FatalError, Error, Warning
}
