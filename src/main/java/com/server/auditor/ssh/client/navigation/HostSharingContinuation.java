/*
 * Applies a confirmed move-and-share. Each listed host is reloaded from the database, assigned to
 * the view model's sharing group, saved, and given the group's shared state. When the sharing
 * feature is enabled and the group's sharing mode allows it, the host's SSH config is first
 * updated from its connection's SSH properties. Afterwards the view is told the move is complete.
 * The class reads sharingGroup, sharingModeInfo and mainView from GroupSharingViewModel when
 * invoked, so it sees their current values.
 */
package com.server.auditor.ssh.client.navigation;

import bk.SshConfigHelper;

import com.server.auditor.ssh.client.app.AppComponents;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.models.BaseConnection;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class HostSharingContinuation extends Lambda implements Function0 {
    final List<Long> hostIdList;
    final GroupSharingViewModel viewModel;

    @Override
    public Object invoke() {
        // Function0 needs a return value, so the work is done in invoke_2 and Unit is returned.
        this.invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        // One helper serves every host in this run.
        cf.SharingHelper sharingHelper = new cf.SharingHelper();
        Iterator iterator = hostIdList.iterator();

        while (iterator.hasNext()) {
            long hostId = ((Number) iterator.next()).longValue();
            HostDBModel hostToMove = AppComponents
                    .getInstance().getHostDbRepository().getItemByLocalId(hostId);
            SyncableModel targetGroup = viewModel.sharingGroup;
            if (viewModel.sharingGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
            }

            // The new group id lives only on the model in memory until putItem below saves it.
            hostToMove.setGroupId(targetGroup.getIdInDatabase());
            wj.SharingFeature sharingFeature = new wj.SharingFeature();

            if (sharingFeature.isEnabled()) {

                CredentialsSharingActivity.Companion companion = CredentialsSharingActivity.Companion;
                GroupDBModel sharingGroup = viewModel.sharingGroup;
                if (viewModel.sharingGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
                }

                if (companion.isSharingAllowed(viewModel.sharingModeInfo.getSharingMode(sharingGroup))) {
                    BaseConnection baseHostConnection = AppComponents.getInstance().
                            getHostConnectionRepository().getHostByLocalId(hostToMove.getIdInDatabase());
                    Long sshConfigId = hostToMove.getSshConfigId();
                    // Throws when the host has no SSH config id, but only on this branch.
                    Intrinsics.checkNotNullExpressionValue(sshConfigId,
                            "getSshConfigId(...)");
                    SshConfigHelper.updateProperties(sshConfigId.longValue(),
                            baseHostConnection != null ? baseHostConnection.getSshProperties() : null, Boolean.TRUE);
                }
            }

            AppComponents.getInstance().getDatabaseRepository().putItem(hostToMove);
            GroupDBModel group = viewModel.sharingGroup;
            if (viewModel.sharingGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharingGroup");
            }

            // The shared state follows the target group and is set after the host is saved.
            sharingHelper.updateSharedState(hostId, group.isShared());
        }

        SharingView view = this.viewModel.mainView;
        if (this.viewModel.mainView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
        }

        view.showMoveCompleted();
    }

    HostSharingContinuation(List<Long> hostIdList, GroupSharingViewModel viewModel) {
        // Arity 0 matches Function0.
        super(0);
        this.hostIdList = hostIdList;
        this.viewModel = viewModel;
    }
}
