/*
 * An abstract class whose only member is a one-value nested enum.
 */
package xj

abstract class BaseTrialNotificationPlural {

    /** Where a trial screen was opened from. */
    enum class TrialNotificationPluralType { TRIAL_EXPIRED }
}
