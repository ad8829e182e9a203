// Stands in for the Mandrill API (the lutung client's messages/send.json): keeps each message it is
// sent in <LOCAL_SERVERS_DIR>/mandrill-outbox/ (also served as a JSON array at GET /_outbox) and answers
// one "sent" row per recipient, as Mandrill does. A request without an API key is refused the way
// Mandrill refuses it. The app's client takes the root http://127.0.0.1:4572/api/1.0/.
// Usage: node mandrill-server.js   (127.0.0.1:4572)
'use strict';
const http = require('http');
const { PORTS, HOST, readBody, keep, kept, send } = require('./local-common');

function json(res, status, value) {
  send(res, status, 'application/json', JSON.stringify(value));
}

http.createServer(async (req, res) => {
  try {
    if (req.method === 'GET' && req.url === '/_outbox') return json(res, 200, kept('mandrill-outbox'));
    if (req.method !== 'POST' || req.url.replace(/\?.*/, '') !== '/api/1.0/messages/send.json') {
      return json(res, 500, { status: 'error', code: -1, name: 'Unknown_Method', message: 'You have specified an unknown method' });
    }
    const request = JSON.parse((await readBody(req)).toString('utf8') || '{}');
    if (!request.key) return json(res, 500, { status: 'error', code: -1, name: 'Invalid_Key', message: 'Invalid API key' });
    const message = request.message;
    if (!message || !Array.isArray(message.to) || message.to.length === 0) {
      return json(res, 500, { status: 'error', code: -2, name: 'ValidationError', message: 'Validation error: {"message":{"to":"Please enter an array"}}' });
    }
    const id = keep('mandrill-outbox', { message, async: request.async || false, time: new Date().toISOString() });
    json(res, 200, message.to.map((to, i) => ({ email: to.email, status: 'sent', _id: id + '-' + i, reject_reason: null })));
  } catch (e) {
    json(res, 500, { status: 'error', code: -1, name: 'GeneralError', message: e.message });
  }
}).listen(PORTS.mandrill, HOST, () => console.log('mandrill on ' + HOST + ':' + PORTS.mandrill));
