// Stands in for the AWS console set-up of the app's DynamoDB tables: creates in dynalite (the local
// DynamoDB) the 7 tables the app reads and writes, with the keys and global secondary indexes the code
// queries (all key attributes are strings). Tables that already exist are left as they are.
// Usage: node create-tables.js   (dynalite must be listening on 127.0.0.1:4567)
'use strict';
const { call } = require('./local-common');

// [table, hash, range, [[index, hash, range], ...]]
const TABLES = [
  ['FamilyMember', 'memberEmail', null, [['GetFamilyUsers', 'memberFamilyID', null]]],
  ['FamilyAllData', 'dataID', 'dataFamilyID', [['dataFamilyID-dataUpdateTime', 'dataFamilyID', 'dataUpdateTime']]],
  ['FamilyActivitys', 'activityFamilyID', 'updateTime', []],
  ['FamilyComments', 'commentID', 'commentFamilyID', [
    ['LastComments-index', 'commentFamilyID', 'commentSyncDate'],
    ['MemoLastComments-index', 'memoID', 'commentSyncDate']]],
  ['FamilyOtherTable', 'fc_dataId', 'fc_famliyId', [['fetchNewData-index', 'fc_famliyId', 'fc_dataUpdateTime']]],
  ['FamilyToken', 'deviceToken', null, [['Get-tokenFamilyID-index', 'circleID', null]]],
  ['FamliySubscription', 'memberEmail', null, []],
];

const THROUGHPUT = { ReadCapacityUnits: 5, WriteCapacityUnits: 5 };

function keySchema(hash, range) {
  const keys = [{ AttributeName: hash, KeyType: 'HASH' }];
  if (range) keys.push({ AttributeName: range, KeyType: 'RANGE' });
  return keys;
}

function definition([name, hash, range, indexes]) {
  const attributes = new Set([hash, range]);
  for (const [, h, r] of indexes) { attributes.add(h); attributes.add(r); }
  attributes.delete(null);
  const table = {
    TableName: name,
    KeySchema: keySchema(hash, range),
    AttributeDefinitions: [...attributes].map((a) => ({ AttributeName: a, AttributeType: 'S' })),
    ProvisionedThroughput: THROUGHPUT,
  };
  if (indexes.length) {
    table.GlobalSecondaryIndexes = indexes.map(([index, h, r]) => ({
      IndexName: index, KeySchema: keySchema(h, r),
      Projection: { ProjectionType: 'ALL' }, ProvisionedThroughput: THROUGHPUT,
    }));
  }
  return table;
}

async function waitActive(name) {
  for (let i = 0; i < 200; i++) {
    const { Table } = await call('DescribeTable', { TableName: name });
    const indexesReady = (Table.GlobalSecondaryIndexes || []).every((x) => x.IndexStatus === 'ACTIVE');
    if (Table.TableStatus === 'ACTIVE' && indexesReady) return;
    await new Promise((r) => setTimeout(r, 50));
  }
  throw new Error(name + ' did not become ACTIVE');
}

async function main() {
  const { TableNames } = await call('ListTables', {});
  for (const spec of TABLES) {
    if (!TableNames.includes(spec[0])) await call('CreateTable', definition(spec));
    await waitActive(spec[0]);
  }
  console.log('tables: ' + TABLES.map((t) => t[0]).join(' '));
}

main().catch((e) => { console.error(e.message); process.exit(1); });
