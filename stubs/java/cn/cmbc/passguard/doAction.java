/*
 * Stand-in for the bank's secure-input callback cn.cmbc.passguard.doAction (CMBC PassGuard kit, not in the project):
 * the action PassGuardEdit runs when its keyboard is hidden.
 */
package cn.cmbc.passguard;

public interface doAction {
    void doActionFunction();
}
