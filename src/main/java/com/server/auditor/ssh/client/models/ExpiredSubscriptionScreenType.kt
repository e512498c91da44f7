/*
 * A closed set of screen kinds, so a when over it can cover every case without an else branch.
 */
package com.server.auditor.ssh.client.models

/** Which kind of subscription has ended, deciding the end-of-trial screen shown. */
sealed class ExpiredSubscriptionScreenType {
    object ExpiredGitHubStudent : ExpiredSubscriptionScreenType()
    object ExpiredGitHubTeacher : ExpiredSubscriptionScreenType()
    object ExpiredProTrial : ExpiredSubscriptionScreenType()
    object ExpiredProPaid : ExpiredSubscriptionScreenType()
    object ExpiredTeamMember : ExpiredSubscriptionScreenType()
    object ExpiredTeamOwner : ExpiredSubscriptionScreenType()
    object TeamTrialOwnerAwaitingDowngrade : ExpiredSubscriptionScreenType()
    object UndefinedType : ExpiredSubscriptionScreenType()
    /**
     * These two are classes rather than objects, so every instance is distinct and a when must
     * match them with is instead of by value.
     */
    class ExpiredTrialTeamOwner : ExpiredSubscriptionScreenType()
    class ExpiredProPaidAndTrialTeamOwner : ExpiredSubscriptionScreenType()
}
